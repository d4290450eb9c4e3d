// Stand-in for the Xiaomi game center SDK (not rebuilt here): see MiCommplatform.
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> loginMethod, int code);

    void onMiSplashEnd();
}
