// Stand-in for the yc video kernel's com.yc.kernel.factory.PlayerFactory (not served; plain
// stand-in): chooses the decoding kernel. The stand-in player decodes nothing, so it is never asked.
package com.yc.kernel.factory;

public abstract class PlayerFactory {
}
