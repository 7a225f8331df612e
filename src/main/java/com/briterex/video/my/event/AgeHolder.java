package com.briterex.video.my.event;

/**
 * Age carrier. The age is kept as a String and is null until set.
 */
public class AgeHolder {

    String age;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
