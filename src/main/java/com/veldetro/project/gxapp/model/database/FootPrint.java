package com.veldetro.project.gxapp.model.database;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * 足迹: an opened article, stored with LiteOrm. The key is the article id's hashCode, so saving
 * the same article again replaces its row and refreshes the time.
 */
@Table("footprint")
public class FootPrint {
    /**
     * With BY_MYSELF the caller supplies id and LiteOrm does not generate it, so equal ids share
     * one row.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private int id;
    @Column("keyword")
    private String keyword;
    @Column("type")
    private int type;
    @Column("title")
    private String title;
    @Column("timestr")
    private long timestr;

    /**
     * No-arg form lets LiteOrm build rows; timestr stays 0 here.
     */
    public FootPrint() {
    }

    public FootPrint(int id, String keyword, int type, String title) {
        this.id = id;
        this.keyword = keyword;
        this.type = type;
        this.title = title;
        // Milliseconds since the epoch, taken at construction, not when the row is saved.
        this.timestr = System.currentTimeMillis();
    }

    public String getKeyword() {
        return keyword;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public long getTimestr() {
        return timestr;
    }
}
