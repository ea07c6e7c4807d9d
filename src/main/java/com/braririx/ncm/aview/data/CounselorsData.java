package com.braririx.ncm.aview.data;

/**
 * An article's counselor as passed to Course_Two_Activity under "counselors"; the same fields as
 * {@link TeacherData}.
 */
public class CounselorsData extends TeacherData {
}
