/*
 * Observable counter holding a value and a maximum. Every change, including increment and
 * decrement, goes through a setter that marks it changed and notifies observers.
 */
import java.util.Observable;

class scoreKeeper extends Observable {
	private long value;
	private long maxValue;

	public scoreKeeper(int initialValue) {
		setMaxValue(initialValue);
		setValue(initialValue);
	}

	public final void decrement(long changeBy) {
		setValue(value - changeBy);
	}

	public final long getMaxValue() {
		return maxValue;
	}

	public final long getValue() {
		return value;
	}

	public final void increment(long changeBy) {
		setValue(value + changeBy);
	}

	public final void setMaxValue(long newMaxValue) {
		maxValue = newMaxValue;
		setChanged();
		notifyObservers();
	}

	public final void setValue(long newValue) {
		value = newValue;
		setChanged();
		notifyObservers();
	}
}
