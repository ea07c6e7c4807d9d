// Stand-in for the SMS SDK's EventHandler: receives the result of each SMS SDK call.
package cn.smssdk;

public class EventHandler {
    /**
     * {@code result} is SMSSDK.RESULT_COMPLETE with the call's data, or SMSSDK.RESULT_ERROR with a Throwable.
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
