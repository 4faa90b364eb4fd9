/*
 * Body of SaveAccountRs's key: a description, an entry list and a nested returnkey.
 */
package com.ixretix.uevideo.http.entity;

import java.util.ArrayList;

public class SaveAccountKey  {

    public String des;
    public ArrayList<SaveAccountEntity> list;
    public MessageEntityRs returnkey;

}
