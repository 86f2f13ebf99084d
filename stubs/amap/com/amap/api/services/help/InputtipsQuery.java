// AMap SDK stand-in: the real SDK needs its native renderer and AMap's servers.
package com.amap.api.services.help;

public class InputtipsQuery {
    final String keyword;
    final String city;
    public InputtipsQuery(String keyword, String city) { this.keyword = keyword; this.city = city; }
}
