// Stand-in for the payment module's PayResultEvent (that module is not part of the project): the WeChat Pay
// answer that WXPayEntryActivity posts.
package payment.result.event.bean;

public class PayResultEvent {
    public int errCode;
    public String errStr;
}
