// Stand-in for a share service that is not rebuilt: a platform entry of the share board.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
