// Stand-in for org.jaaksi.pickerview.adapter.WheelAdapter (jaaksi pickerview): the items of a wheel.
package org.jaaksi.pickerview.adapter;

public interface WheelAdapter<T> {
    int getItemSize();

    T getItem(int index);
}
