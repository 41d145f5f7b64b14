// Stand-in for the host SDK's screen interface: what the module asks of the screen it runs in
// (the request queue and posting work to the main thread).
package com.jingdong.common.frame;

import com.jingdong.common.utils.HttpGroup;

public interface IMyActivity {

    HttpGroup getHttpGroupaAsynPool();

    void post(Runnable action);
}
