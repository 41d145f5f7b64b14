// Stand-in for the host SDK's image failure reason: the cause of a failed image load.
package com.jingdong.app.util.image.assist;

public class JDFailReason {

    private final Throwable cause;

    public JDFailReason(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public String toString() {
        return "JDFailReason: " + cause;
    }
}
