/*
 * Row of search history: autoincremented id and the searched text.
 */
package com.melrinor.gold.freemusic.search.bean;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class SearchHistoryModel extends BaseModel {

    public int id;

    public String name;

}
