// Stand-in for the Banner 1.4 library (com.youth.banner): the page-change animations asked for.
// The stand-in Banner plays none of them.
package com.youth.banner;

public enum Transformer {
    DepthPage
}
