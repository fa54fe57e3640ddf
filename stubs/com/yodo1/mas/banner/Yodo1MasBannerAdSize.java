// Stand-in for the Yodo1 MAS ad SDK's com.yodo1.mas.banner.Yodo1MasBannerAdSize.
package com.yodo1.mas.banner;

public enum Yodo1MasBannerAdSize {
    Banner
}
