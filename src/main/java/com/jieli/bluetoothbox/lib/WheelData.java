package com.jieli.bluetoothbox.lib;

/**
 * One row of a wheel: an icon (a drawable resource id) and a name.
 */
public class WheelData {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    /**
     * A drawable resource id. SimpleWheelAdapter shows the row without an icon when this is 0.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
