/*
 * Keeps one shared instance that turns retention fields into a RetentionEntity and hands it to
 * RetentionDBManager.sava for storage, skipping any record whose rid is empty. A second path keeps
 * whole queues of entities in an in-memory list instead of the database.
 */
package com.ixretix.uevideo.function.logic;

import android.text.TextUtils;

import com.ixretix.uevideo.db.entity.RetentionEntity;
import com.ixretix.uevideo.db.service.RetentionDBManager;

import java.util.LinkedList;
import java.util.Queue;

public class RetentionQueneLogic {
    private static RetentionQueneLogic instance = null;
    /**
     * Queues passed to save(Queue) pile up here in call order; nothing in this class reads or
     * removes them.
     */
    LinkedList<Queue<RetentionEntity>> retentionLinkedList = new LinkedList<Queue<RetentionEntity>>();
    private RetentionDBManager mRetentionDBManager = null;

    private RetentionQueneLogic() {
        super();
        mRetentionDBManager = new RetentionDBManager();
    }

    /**
     * Creates the instance on the first call; later calls return the same object and its
     * RetentionDBManager.
     */
    public static RetentionQueneLogic getInstance() {
        RetentionQueneLogic temp = instance;
        if (temp == null) {
            temp = new RetentionQueneLogic();
        }
        instance = temp;
        return instance;
    }

    public void save(String userid, String code, String rid, String level,
                     String msgtype, String isreg) {
        if (!TextUtils.isEmpty(rid)) {
            // 存入数据库
            RetentionEntity entity = new RetentionEntity();
            entity.uid = userid;
            // The code argument is stored as tlevel and level as rlevel, so the two level fields
            // take their values from differently named parameters.
            entity.tlevel = code;
            entity.rid = rid;
            entity.rlevel = level;
            entity.type = msgtype;
            entity.isreg = isreg;
            if (mRetentionDBManager != null) {
                mRetentionDBManager.sava(entity);
            }

        }
    }

    public void save(Queue<RetentionEntity> instance) {
        retentionLinkedList.add(instance);
    }

    public void saveToDB(RetentionEntity instance) {
        if (instance != null && !TextUtils.isEmpty(instance.rid)) {
            if (mRetentionDBManager != null) {
                mRetentionDBManager.sava(instance);
            }
        }
    }
}
