/*
 * Splits the course details reply into code and msg, a user part and a data part. The data part
 * bundles the collect flag, share_ewm_url, the CourseDetailsResp and the CourseTeacherResp.
 */
package com.valtavia.hangmusic.course.resp;

/** Response of the course details page. */
public class CourseIntroduceResp {
    public int code;
    public String msg;
    /**
     * user and data are null when their keys are absent, and code defaults to 0.
     */
    public UserData user;
    public CourseData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public UserData getUser() {
        return user;
    }

    public void setUser(UserData user) {
        this.user = user;
    }

    public CourseData getData() {
        return data;
    }

    public void setData(CourseData data) {
        this.data = data;
    }

    public static class CourseData {
        /**
         * The field and its getter are both named isCollect, which Java allows because fields and
         * methods have separate namespaces. The setter is setCollect, and a name-based mapper
         * reads the key isCollect.
         */
        public boolean isCollect;
        public String share_ewm_url;
        /**
         * details and teacher_info are returned by reference, so edits made through the getters
         * change this reply.
         */
        public CourseDetailsResp details;
        public CourseTeacherResp teacher_info;

        public boolean isCollect() {
            return isCollect;
        }

        public void setCollect(boolean isCollect) {
            this.isCollect = isCollect;
        }

        public String getShare_ewm_url() {
            return share_ewm_url;
        }

        public void setShare_ewm_url(String share_ewm_url) {
            this.share_ewm_url = share_ewm_url;
        }

        public CourseDetailsResp getDetails() {
            return details;
        }

        public void setDetails(CourseDetailsResp details) {
            this.details = details;
        }

        public CourseTeacherResp getTeacher_info() {
            return teacher_info;
        }

        public void setTeacher_info(CourseTeacherResp teacher_info) {
            this.teacher_info = teacher_info;
        }
    }

    public static class UserData {
        /**
         * num here and CourseDetailsResp.num are separate ints, so copying one into the other does
         * not link them.
         */
        public int num;
        public String head_img;
        public String username;
        /**
         * date_time stays a String; nothing here parses it.
         */
        public String date_time;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getDate_time() {
            return date_time;
        }

        public void setDate_time(String date_time) {
            this.date_time = date_time;
        }
    }
}
