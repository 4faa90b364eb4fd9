/*
 * One entry of a recommendation group, pairing a GetBeautifulNumKey with its list of
 * GetBeautifulNumItemEntity items.
 */
package com.ixretix.uevideo.http.entity;

import java.util.ArrayList;

public class PrettyCodeRecommendtListEntity
{
    public GetBeautifulNumKey key;
    public ArrayList<GetBeautifulNumItemEntity> list;
}
