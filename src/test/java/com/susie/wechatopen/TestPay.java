package com.susie.wechatopen;

/**
 * Test code only: makes the WeChat Pay stand-in answer paid, or unpaid again (its default).
 */
public final class TestPay {

    private TestPay() {
    }

    public static void answerPaid(boolean paid) {
        PayAnswer.paid = paid;
    }
}
