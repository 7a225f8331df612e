// Stand-in for Bugly's start-up settings (com.tencent.bugly): it keeps what the app sets. The
// real SDK reports to Tencent's servers, which can't be reached here.
package com.tencent.bugly;

public class BuglyStrategy {
    String appChannel;
    boolean uploadProcess = true;

    public BuglyStrategy setAppChannel(String appChannel) {
        this.appChannel = appChannel;
        return this;
    }

    public BuglyStrategy setUploadProcess(boolean uploadProcess) {
        this.uploadProcess = uploadProcess;
        return this;
    }
}
