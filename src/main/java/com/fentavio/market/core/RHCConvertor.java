/*
 * Function-shaped interfaces that map zero to three inputs to one output; the digit counts the
 * inputs, e.g. a Convertor2<String, Integer, Long> turns a String and an Integer into a Long.
 */
package com.fentavio.market.core;

/**
 * 数字代表可以传入的参数个数,根据方法中需要的参数,进行相应的加减..
 */
public class RHCConvertor {
    /**
     * 一般转换器,用于指定数据需要进行的转换类型
     */
    public interface Convertor<OUT> {
        OUT convert();
    }
    public interface Convertor1<INPUT, OUT> {
        OUT convert(INPUT input);
    }
    public interface Convertor2<INPUT1, INPUT2, OUT> {
        OUT convert(INPUT1 input1, INPUT2 input2);
    }
    public interface Convertor3<INPUT1, INPUT2, INPUT3, OUT> {
        OUT convert(INPUT1 input1, INPUT2 input2, INPUT3 input3);
    }
}
