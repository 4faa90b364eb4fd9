/*
 * Empty marker type; the class alone carries meaning, with no data.
 */
package com.ixretix.uevideo.event;

public class AbnormalComboEvent {
}
