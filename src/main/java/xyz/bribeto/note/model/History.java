/*
 * Persisted through History_Table; objectId is assigned by the database when first saved.
 */
package xyz.bribeto.note.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class History extends BaseModel {
    public int objectId; // 保存条目

    public String noteId;
    public String detail; // 历史详情
    public long createdAt; // 保存时间;
}
