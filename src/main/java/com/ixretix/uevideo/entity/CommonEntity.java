/*
 * Holder for a success text, a failure text and an optional Object payload; the two-argument
 * constructor leaves object null.
 */
package com.ixretix.uevideo.entity;

public class CommonEntity {
	
	public String sucessdes;	//成功描述
	public String faildes;		//失败描述
	public Object object;

	public CommonEntity(String sucessdes, String faildes) {
		super();
		this.sucessdes = sucessdes;
		this.faildes = faildes;
	}
	
	public CommonEntity(String sucessdes, String faildes, Object object) {
		super();
		this.sucessdes = sucessdes;
		this.faildes = faildes;
		this.object = object;
	}
	
}
