/*
 * Database row for DirModel_Table holding an id, key, icon URL, title and integer type.
 */
package com.melrinor.gold.freemusic.common.bean;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class DirModel extends BaseModel {

    public int id;

    public String key;

    public String iconUrl;

    public String title;

    public int type;
}
