// Stand-in for the Mob SMSSDK callback type (cn.smssdk.EventHandler): receives SMSSDK answers.
package cn.smssdk;

public class EventHandler {

    /** event: SMSSDK.EVENT_*; result: SMSSDK.RESULT_COMPLETE or RESULT_ERROR; data: the answer or a Throwable. */
    public void afterEvent(int event, int result, Object data) {
    }
}
