package cc.nornevan.activity.vo;

/**
 * 小美护士滚动提示的一句话（myh-bss/nurseMsg/getCurrentMessage 的列表项）
 */
public class Sentence {

	private int index;

	private String message;

	public Sentence(int index, String message) {
		this.index = index;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "Sentence [index=" + index + ", message=" + message + "]";
	}
}
