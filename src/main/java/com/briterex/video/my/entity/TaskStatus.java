/*
 * Models the task status reply, of which only the new user's red-packet task is read.
 */
package com.briterex.video.my.entity;

/**
 * Task status from taskStatusUrl. newduredpkg is the new user's red-packet task.
 */
public class TaskStatus {

    public NewduredpkgBean newduredpkg;

    public static class NewduredpkgBean {
        /**
         * 0: no cash task, 1: a cash task.
         */
        public int tasktype;
        public String redpkg_txt;
        public String redpkg_link;
        public String goto_link;

        /**
         * Any tasktype other than 0 counts as a cash task.
         */
        public boolean isNoneCashTask() {
            return tasktype == 0;
        }
    }
}
