/*
 * Immutable value holding a question and its reply, each as a body string tagged with a
 * MESSAGE_TYPE. The constructor is package-private, so code in other packages creates one through
 * custom(), chains the Builder setters, then calls build(). Nothing is validated, so any field
 * left unset arrives as null.
 */
package cc.nornevan.activity.bean;

import cc.nornevan.activity.enumerate.MESSAGE_TYPE;

public class Answer {

    private MESSAGE_TYPE quizType;

    private MESSAGE_TYPE answerType;

    private String quizBody;

    private String answerBody;

    public MESSAGE_TYPE getQuizType() {
        return quizType;
    }

    public MESSAGE_TYPE getAnswerType() {
        return answerType;
    }

    public String getQuizBody() {
        return quizBody;
    }

    public String getAnswerBody() {
        return answerBody;
    }

    /**
     * Package-private, so the Builder is the public way in; the four values are stored as given,
     * with no null checks.
     */
    Answer(MESSAGE_TYPE quizType, MESSAGE_TYPE answerType, String quizBody,
            String answerBody) {
        super();
        this.quizType = quizType;
        this.answerType = answerType;
        this.quizBody = quizBody;
        this.answerBody = answerBody;
    }

    @Override
    public String toString() {
        return "Answer [quizType=" + quizType + ", answerType=" + answerType + ", quizBody=" + quizBody + ", answerBody=" + answerBody + "]";
    }

    public static Builder custom() {
        return new Builder();
    }

    /**
     * Mutable staging object: each setter returns this for chaining, and build() may be called
     * repeatedly, each call producing a new Answer from the current values.
     */
    public static class Builder {

        private MESSAGE_TYPE quizType;

        private MESSAGE_TYPE answerType;

        private String quizBody;

        private String answerBody;

        public Builder setQuizType(MESSAGE_TYPE quizType) {
            this.quizType = quizType;
            return this;
        }

        public Builder setAnswerType(MESSAGE_TYPE answerType) {
            this.answerType = answerType;
            return this;
        }

        public Builder setQuizBody(String quizBody) {
            this.quizBody = quizBody;
            return this;
        }

        public Builder setAnswerBody(String answerBody) {
            this.answerBody = answerBody;
            return this;
        }

        public Answer build() {
            return new Answer(quizType, answerType, quizBody, answerBody);
        }
    }

}
