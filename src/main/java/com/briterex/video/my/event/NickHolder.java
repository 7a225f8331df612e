package com.briterex.video.my.event;

/**
 * Age carrier. age is package-visible and null until setAge runs.
 */
public class NickHolder {

    String age;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
