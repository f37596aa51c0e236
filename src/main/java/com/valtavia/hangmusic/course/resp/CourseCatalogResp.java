/*
 * Holds a chapter's fields together with its lessons in son_list; each lesson is a SonBean that
 * also records its course through course_id. Prices, lengths and scores stay Strings as received.
 * son_list is handed out by reference, so edits through getSon_list change this chapter.
 */
package com.valtavia.hangmusic.course.resp;

import java.util.List;

/** One chapter of a course with its lessons. is_lock 2 = not bought; status and pay_type are set locally. */
public class CourseCatalogResp {
    public int id;
    public String title;
    /**
     * new_price is a String and is null when absent, so any arithmetic needs a parse first.
     */
    public String new_price;
    /**
     * is_lock defaults to 0 when its key is absent, which is a value other than 2.
     */
    public int is_lock;
    /**
     * pay_type and status start at 0 after parsing and keep whatever local code sets.
     */
    public int pay_type;
    public int status;
    /**
     * son_list is null when its key is absent, so loops over it need a null check.
     */
    public List<SonBean> son_list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNew_price() {
        return new_price;
    }

    public void setNew_price(String new_price) {
        this.new_price = new_price;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<SonBean> getSon_list() {
        return son_list;
    }

    public void setSon_list(List<SonBean> son_list) {
        this.son_list = son_list;
    }

    /** One lesson; is_study 1..4 (1 locked, 2 trial, 3 not studied, 4 studied). */
    public static class SonBean {
        public int id;
        public int course_id;
        public int danyuan_id;
        public String title;
        public String video_url;
        /**
         * video_time is kept as a String; its format is whatever the reply sends.
         */
        public String video_time;
        /**
         * is_study is 0 when absent, which is outside the 1..4 range above.
         */
        public int is_study;
        public String study_score;
        /**
         * maxMinutes is camelCase, unlike its neighbours, so a name-based mapper looks for a key
         * spelled exactly maxMinutes.
         */
        public int maxMinutes;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCourse_id() {
            return course_id;
        }

        public void setCourse_id(int course_id) {
            this.course_id = course_id;
        }

        public int getDanyuan_id() {
            return danyuan_id;
        }

        public void setDanyuan_id(int danyuan_id) {
            this.danyuan_id = danyuan_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getVideo_time() {
            return video_time;
        }

        public void setVideo_time(String video_time) {
            this.video_time = video_time;
        }

        public int getIs_study() {
            return is_study;
        }

        public void setIs_study(int is_study) {
            this.is_study = is_study;
        }

        public String getStudy_score() {
            return study_score;
        }

        public void setStudy_score(String study_score) {
            this.study_score = study_score;
        }

        public int getMaxMinutes() {
            return maxMinutes;
        }

        public void setMaxMinutes(int maxMinutes) {
            this.maxMinutes = maxMinutes;
        }
    }
}
