// Stand-in for the meeting SDK's integer broadcast parameter.
package com.belrozo.videobox.broadcast.model.common;

public class IntegerParam {
    private final int value;

    public IntegerParam(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "IntegerParam{" + value + "}";
    }
}
