package com.ixretix.uevideo.callback;

import com.ixretix.uevideo.entity.CommonEntity;

/**
 * A yes/no outcome with an entity that carries its details.
 */
public interface TLiveCommonListener {
    void commonCallback(boolean isSucceed, CommonEntity obj);
}
