/*
 * Plain holder for one list row with a flag isSpe and the strings prow, prow_des and secTitle. The
 * fields are public and also reachable through getters and setters.
 */
package com.ixretix.uevideo.dialog;

public class ListBean {
	
	public boolean isSpe;
	
	public String prow;
	
	public String prow_des;
	
	public String secTitle;
	
	public ListBean(){
		
	}
	
	public String getProw_des() {
		return prow_des;
	}

	public void setProw_des(String prow_des) {
		this.prow_des = prow_des;
	}
	
	public String getProw() {
		return prow;
	}

	public void setProw(String prow) {
		this.prow = prow;
	}

	public boolean getIsSpe() {
		return isSpe;
	}

	public void setSpe(boolean isSpe) {
		this.isSpe = isSpe;
	}

	public String getSecTitle() {
		return secTitle;
	}

	public void setSecTitle(String secTitle) {
		this.secTitle = secTitle;
	}

}
