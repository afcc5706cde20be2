// Stand-in for the RongCloud CallLib (io.rong.calllib.IRongReceivedCallListener): told of an
// incoming call (RongCallClient.setReceivedCallListener).
package io.rong.calllib;

public interface IRongReceivedCallListener {

    void onReceivedCall(RongCallSession callSession);

    void onCheckPermission(RongCallSession callSession);
}
