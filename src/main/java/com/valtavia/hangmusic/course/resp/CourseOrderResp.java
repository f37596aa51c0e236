/*
 * Carries the reply to the course order list: a code and message envelope around a list of
 * OrderData rows, each of which nests one StatusInfo. Every class exposes public fields plus
 * getters and setters, so it can be filled by field or by bean property, and none of them checks
 * its input. StatusInfo is reached only through OrderData.status_info.
 */
package com.valtavia.hangmusic.course.resp;

import java.util.List;

/** Response of the course order list. */
public class CourseOrderResp {
    public int code;
    public String msg;
    /**
     * Stays null when the reply has no data, so check it before iterating.
     */
    public List<OrderData> data;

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

    public List<OrderData> getData() {
        return data;
    }

    public void setData(List<OrderData> data) {
        this.data = data;
    }

    public static class OrderData {
        public int id;
        public int course_id;
        public String order_number;
        public String title;
        public String imgurl;
        public String create_date;
        /**
         * Prices are text, unlike the int ids, so parse them before comparing; for example
         * total_price "30.00" and pay_price "25.00" give a 5.00 difference only after parsing.
         */
        public String total_price;
        public String pay_price;
        /**
         * A long is wide enough for a millisecond timestamp, which an int would overflow; this
         * class doesn't fix the unit.
         */
        public long zfend_time;
        /**
         * Null until set, so reading status_info.orderStatus needs a null check first.
         */
        public StatusInfo status_info;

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

        public String getOrder_number() {
            return order_number;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public String getPay_price() {
            return pay_price;
        }

        public void setPay_price(String pay_price) {
            this.pay_price = pay_price;
        }

        public long getZfend_time() {
            return zfend_time;
        }

        public void setZfend_time(long zfend_time) {
            this.zfend_time = zfend_time;
        }

        public StatusInfo getStatus_info() {
            return status_info;
        }

        public void setStatus_info(StatusInfo status_info) {
            this.status_info = status_info;
        }
    }

    public static class StatusInfo {
        /**
         * Camel case, unlike the snake-case fields of OrderData, so a mapper keyed on names must
         * match this spelling exactly.
         */
        public int orderStatus;
        /**
         * This is the per-order status text, separate from the envelope's msg on CourseOrderResp.
         */
        public String msg;

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
