// Plain stand-in for the Pangle (穿山甲) ad SDK's TTAdConstant, not the real SDK: only the scene the
// app names when it shows a full-screen video ad.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    enum RitScenes {
        GAME_GIFT_BONUS
    }
}
