package com.vellelia.yigo.mq.message;

/**   
 * 属性映射。
 */
public interface HeaderMapper<T> {

   /**
    * 将{@link MessageHeaders} 
    * 映射到T对象上的属性中。
    *
    * @param headers 指定消息的属性
    * @param target 指定属性将被映射到的对象
    */
    public void fromHeaders(MessageHeaders headers, T target);

    /**
     * 将T的属性映射为headers
     * 
     * @param source 指定将被映射为headers的对象 
     * @return 从其中映射属性的headers
     */
    public MessageHeaders toHeaders(T source);
 }
