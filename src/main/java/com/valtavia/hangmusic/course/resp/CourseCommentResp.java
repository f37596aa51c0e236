package com.valtavia.hangmusic.course.resp;

/** A course comment as returned with its replies (info and list). */
public class CourseCommentResp {
}
