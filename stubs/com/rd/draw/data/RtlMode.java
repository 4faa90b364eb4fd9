// Stand-in for PageIndicatorView's right-to-left mode (no registry serves the library).
package com.rd.draw.data;

public enum RtlMode {
    On, Off, Auto
}
