// Stand-in for the yc video kernel's com.yc.kernel.utils.PlayerFactoryUtils (not served; plain
// stand-in): the factory of a kernel type; all are alike here.
package com.yc.kernel.utils;

import com.yc.kernel.factory.PlayerFactory;

public class PlayerFactoryUtils {
    public static PlayerFactory getPlayer(int type) {
        return new PlayerFactory() {
        };
    }
}
