package com.norvomex.launcher.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Puts a value into a slot of an array when its button becomes selected.
 */
public class ValueBindingItemListener<T> implements ItemListener {
    private T[] array;
    private int index;
    private T value;

    public ValueBindingItemListener(T[] array, int index, T value) {
        this.array = array;
        this.index = index;
        this.value = value;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            array[index] = value;
        }
    }
}
