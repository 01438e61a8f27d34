/*
 * Turns a response status string into one of these constants.
 */
package com.fentavio.market.buyer.net;

public enum RespCode
{
    _200/*请求成功 还需校验是否有解密*/, _500, _400,
    _304/*与请求版本一致 需要取缓存*/,
    _403,
    _unknown/*无法识别的返回码*/;

    public static RespCode getRespCode(String v){
       try {
           // Prefixing "_" maps "200" to _200; unmatched strings, even null, give _unknown.
           return valueOf("_"+v);
       } catch (IllegalArgumentException e) {
           return _unknown;
       }
    }

}
