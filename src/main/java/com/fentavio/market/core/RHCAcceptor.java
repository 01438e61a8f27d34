/*
 * Callback types that receive typed values plus a trailing boolean flag. The digit in each name
 * counts the typed values before the flag, so Acceptor takes only the flag and Acceptor3 takes (A,
 * B, C, flag). Every caller in this document passes true as the flag.
 */
package com.fentavio.market.core;

/**
 * 数字代表可以传入的参数个数,根据方法中需要的参数,进行相应的加减..
 * 布尔值固定在最后.
 */
public class RHCAcceptor {
    /**
     * 一般Acceptor,用于获取直接操作.
     */
    public static abstract class Acceptor{
        public abstract void accept(boolean isRunOnUiThread);
    }
    /**
     * 一般Acceptor,用于获取直接操作.
     */
    public static abstract class Acceptor1<A>{
        public abstract void accept(A a,boolean isRunOnUiThread);
    }
    /**
     * 一般Acceptor,用于获取直接操作.
     */
    public static abstract class Acceptor2<A,B>{
        public abstract void accept(A a,B b ,boolean isRunOnUiThread);
    }
    /**
     * 一般Acceptor,用于获取直接操作.
     */
    public static abstract class Acceptor3<A,B,C>{
        public abstract void accept(A a,B b,C c ,boolean isRunOnUiThread);
    }
    /**
     * 一般Acceptor,用于获取直接操作.
     */
    public static abstract class Acceptor4<A,B,C,D>{
        public abstract void accept(A a,B b,C c,D d ,boolean isRunOnUiThread);
    }
    /**
     * 一般Acceptor,用于获取直接操作.
     */
    public static abstract class Acceptor5<A,B,C,D,E>{
        public abstract void accept(A a,B b,C c,D d ,E e,boolean isRunOnUiThread) ;
    }
}
