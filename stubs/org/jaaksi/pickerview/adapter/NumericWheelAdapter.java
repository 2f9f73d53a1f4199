// Stand-in for org.jaaksi.pickerview.adapter.NumericWheelAdapter (jaaksi pickerview): the whole
// numbers from min to max.
package org.jaaksi.pickerview.adapter;

public class NumericWheelAdapter implements WheelAdapter<Integer> {
    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemSize() {
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    public Integer getItem(int index) {
        return minValue + index;
    }
}
