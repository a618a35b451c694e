/*
 * Stores ScheduleBean rows through an ORMLite Dao keyed by String, which the constructor gets once
 * from the shared DatabaseHelper. The methods insert or update beans, and query them by terminal
 * name, by a createDate range with optional filters, or for the newest row of codeType 2. They
 * also delete one row or all rows. Each method catches SQLException, prints it and reports failure
 * as false, null or 0 instead of throwing.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.db;

import android.content.Context;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.schedduleManager.ScheduleBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.List;

public class SchedleListDao {
    private Dao<ScheduleBean, String> formDao;
    private DatabaseHelper helper;

    public SchedleListDao(Context context) {
        // If getting the helper or the Dao fails, the exception is only printed and formDao stays
        // null, and every other method uses formDao.
        try {
            helper = DatabaseHelper.getHelper(context);
            formDao = helper.getDao(ScheduleBean.class);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each element is cast to ScheduleBean, so an element of any other type throws
     * ClassCastException, which is not caught here. Rows are written one by one with no
     * transaction: if the second of three fails, the first stays saved and false is returned.
     */
    public boolean addOrUpdate(List<?> FormEngineList) {
        try {
            for (Object obj : FormEngineList) {
                ScheduleBean bean = (ScheduleBean) obj;
                // The id is turned into a string because the Dao key type is String; an existing
                // id means update, otherwise create.
                if (formDao.idExists(bean.getId() + "")) {
                    formDao.update(bean);
                } else {
                    formDao.create(bean);
                }
            }
            return true;
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Inserts without first checking for an existing id, unlike the addOrUpdate methods.
     */
    public boolean add(ScheduleBean formEngine) {

        try {
            formDao.create(formEngine);
            return true;
        } catch (java.sql.SQLException e) {

            e.printStackTrace();
        }
        return false;
    }

    public boolean addOrUpdate(ScheduleBean formEngine) {
        try {
            if (formDao.idExists(formEngine.getId() + "")) {
                formDao.update(formEngine);
            } else {
                formDao.create(formEngine);
            }
            return true;
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns beans whose terminalName contains terminal anywhere, or null rather than an empty
     * list if the query fails.
     */
    public List<ScheduleBean> getUuidDate(String terminal) {
        List<ScheduleBean> list = null;
        try {
            QueryBuilder<ScheduleBean, String> builder = formDao.queryBuilder();
            Where<ScheduleBean, String> where = builder.where();
            where.like("terminalName", "%" + terminal + "%");
            list = builder.query();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns every row, or null on failure.
     */
    public List<ScheduleBean> getData() {
        List<ScheduleBean> list = null;
        try {
            QueryBuilder<ScheduleBean, String> builder = formDao.queryBuilder();
            list = builder.query();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns rows whose createDate lies between startDate and enDate inclusive, newest first.
     * searchPH filters paihao by substring and codecolor filters paihaoColor by exact match; each
     * is skipped when Utils.isEmpty reports it empty. A tag of 2 means no hegeTag filter, and any
     * other value must equal hegeTag. Example: tag 2 with empty strings returns every row in the
     * range.
     */
    public List<ScheduleBean> getData(long startDate, long enDate, String searchPH, String codecolor, int tag) {
        List<ScheduleBean> list = null;
        try {
            QueryBuilder<ScheduleBean, String> builder = formDao.queryBuilder().orderBy("createDate", false);
            Where<ScheduleBean, String> between = builder.where().between("createDate", startDate, enDate);
            if (!Utils.isEmpty(searchPH)) {
                between = between.and().like("paihao", "%" + searchPH + "%");
            }
            if (!Utils.isEmpty(codecolor)) {
                between = between.and().eq("paihaoColor", codecolor);
            }
            if (tag != 2) {
                between = between.and().eq("hegeTag", tag);
            }
            list = between.query();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Applies the same filter as getData with these arguments, but loads the matching rows only to
     * return their count, or 0 on failure.
     */
    public int getCount(long startDate, long enDate, String searchPH, String codecolor, int tag) {
        List<ScheduleBean> list = null;
        try {
            QueryBuilder<ScheduleBean, String> builder = formDao.queryBuilder().orderBy("createDate", false);
            Where<ScheduleBean, String> between = builder.where().between("createDate", startDate, enDate);
            if (!Utils.isEmpty(searchPH)) {
                between = between.and().like("paihao", "%" + searchPH + "%");
            }
            if (!Utils.isEmpty(codecolor)) {
                between = between.and().eq("paihaoColor", codecolor);
            }
            if (tag != 2) {
                between = between.and().eq("hegeTag", tag);
            }
            list = between.query();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
            return 0;
        }
        return list.size();
    }

    /**
     * Returns the code of the newest row with codeType 2, or null if there is no such row or the
     * query fails.
     */
    public String getCode() {
        ScheduleBean obj = null;
        try {
            QueryBuilder<ScheduleBean, String> builder = formDao.queryBuilder().orderBy("createDate", false);
            Where<ScheduleBean, String> between = builder.where().eq("codeType", 2);
            obj = between.queryForFirst();
            return obj != null ? obj.getCode() : null;
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A delete builder with no where clause removes every row of the table.
     */
    public boolean deletAll() {
        try {
            DeleteBuilder<ScheduleBean, String> builder = formDao.deleteBuilder();
            builder.delete();
            return true;
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes by the String key; true only means no SQLException was thrown.
     */
    public boolean delet(String id) {
        try {
            formDao.deleteById(id);
            return true;
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

}
