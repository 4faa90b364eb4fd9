/*
 * Holds one user entry with profile, level, agency, society and room details plus a list position,
 * and moves it across a Parcel through CREATOR and writeToParcel. Deserialisation builds an
 * instance with the no-argument constructor and assigns fields in the exact sequence writeToParcel
 * emits them. Nothing marks field boundaries in the parcel, so any field added, removed or
 * reordered on one side must be changed the same way on the other. GetUserListRs holds a list of
 * these.
 */
package com.ixretix.uevideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetUserLisEntity implements Parcelable {
    public String userid;
    public String username;
    public String title;
    public String content;
    public String des;
    public String talentlevel;
    public String richlever;
    public String headiconurl;
    public String role;
    public String aglevel;
    public String agshortname;
    public String agtype;
    public String rankmark;
    public String medalmark;
    public String prettycode;
    public String roomid;
    public String roomVedioLink;
    public String roomisonline;
    public String sociatyid;
    public String roomname;
    public String roomricheslevel;
    public String roomtalentlevel;
    public String roomheadiconurl;
    public String roomrole;
    public String shinelevel;
    public String agvaluelevel;
    public String roomimage;
    public String roomtype;
    public String leveltype;
    public String sociatyshortname;
    public String sociatyvaluelevel;
    public String sociatylevel;
    public String checktype;
    public String isshow;
    public String dialog_title;
    public String dialog_content;
    public RichKeyEntity richkey;
    public String agid;
    public String ismember;
    public String sign;
    /**
     * position is a plain int: it is 0 on a fresh instance until set, and it is the only field
     * written with writeInt rather than writeString.
     */
    public int position;
    /**
     * Each readString takes the next length-prefixed string, so the order here is the parcel
     * layout; a null field is written and read back as null.
     */
    public static final Creator<GetUserLisEntity> CREATOR  = new Creator<GetUserLisEntity>() {
        @Override
        public GetUserLisEntity createFromParcel(Parcel source) {
            GetUserLisEntity entity = new GetUserLisEntity();
            entity.userid = source.readString();
            entity.username = source.readString();
            entity.title = source.readString();
            entity.content = source.readString();
            entity.des = source.readString();
            entity.talentlevel = source.readString();
            entity.richlever = source.readString();
            entity.headiconurl = source.readString();
            entity.role = source.readString();
            entity.aglevel = source.readString();
            entity.agshortname = source.readString();
            entity.agtype = source.readString();
            entity.rankmark = source.readString();
            entity.medalmark = source.readString();
            entity.prettycode = source.readString();
            entity.roomid = source.readString();
            entity.roomVedioLink = source.readString();
            entity.roomisonline = source.readString();
            // roomname follows roomisonline directly in both the reads and the writes; the order
            // of the declarations does not define the layout.
            entity.roomname = source.readString();
            entity.roomricheslevel = source.readString();
            entity.roomtalentlevel = source.readString();
            entity.roomheadiconurl = source.readString();
            entity.roomrole = source.readString();
            entity.shinelevel = source.readString();
            entity.agvaluelevel = source.readString();
            entity.roomimage = source.readString();
            entity.roomtype = source.readString();
            entity.leveltype = source.readString();
            entity.sociatyshortname = source.readString();
            entity.sociatyvaluelevel = source.readString();
            entity.sociatylevel = source.readString();
            entity.checktype = source.readString();
            entity.isshow = source.readString();
            entity.dialog_title = source.readString();
            entity.dialog_content = source.readString();
            // agid, ismember and sign follow the dialog strings here, matching the writes after
            // dialog_content, even though their declarations are interleaved with other fields.
            entity.agid = source.readString();
            entity.ismember = source.readString();
            entity.sign = source.readString();
            // position is read last because writeToParcel writes it last; Parcel reads are
            // positional, so the int must stay at the end on both sides.
            entity.position = source.readInt();
            return entity;
        }

        @Override
        public GetUserLisEntity[] newArray(int size) {
            return new GetUserLisEntity[size];
        }
    };

    /**
     * Writes the same sequence CREATOR reads: the string fields, then position as an int. flags is
     * unused because every value written is a String or an int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userid);
        dest.writeString(username);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(des);
        dest.writeString(talentlevel);
        dest.writeString(richlever);
        dest.writeString(headiconurl);
        dest.writeString(role);
        dest.writeString(aglevel);
        dest.writeString(agshortname);
        dest.writeString(agtype);
        dest.writeString(rankmark);
        dest.writeString(medalmark);
        dest.writeString(prettycode);
        dest.writeString(roomid);
        dest.writeString(roomVedioLink);
        dest.writeString(roomisonline);
        dest.writeString(roomname);
        dest.writeString(roomricheslevel);
        dest.writeString(roomtalentlevel);
        dest.writeString(roomheadiconurl);
        dest.writeString(roomrole);
        dest.writeString(shinelevel);
        dest.writeString(agvaluelevel);
        dest.writeString(roomimage);
        dest.writeString(roomtype);
        dest.writeString(leveltype);
        dest.writeString(sociatyshortname);
        dest.writeString(sociatyvaluelevel);
        dest.writeString(sociatylevel);
        dest.writeString(checktype);
        dest.writeString(isshow);
        dest.writeString(dialog_title);
        dest.writeString(dialog_content);
        dest.writeString(agid);
        dest.writeString(ismember);
        dest.writeString(sign);
        dest.writeInt(position);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
