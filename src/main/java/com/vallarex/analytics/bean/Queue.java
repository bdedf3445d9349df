/*
 * First-in, first-out wrapper over a LinkedList: enQueue appends at the tail and deQueue takes
 * from the head.
 */
package com.vallarex.analytics.bean;

import java.util.LinkedList;

public class Queue<T> {
	private LinkedList<T> queue = new LinkedList<T>();  

    public Queue(){  
  
    }  
  
    public boolean contians(T t){  
    	return queue.contains(t);
    }
    /** 
     * 出队列 
     * @return 
     */  
    public T deQueue(){  
    	
    	// Returns null on an empty queue instead of throwing, so a null that was enqueued looks
    	// the same as emptiness.
    	return queue.size() > 0 ? queue.removeFirst() : null;
    }  
    //判断队列是否为空  
    public boolean empty(){  
        return queue.isEmpty();   
    }  
  
    //入队列  
    public void enQueue(T t){  
        queue.addLast(t);  
    }  
  
    /** 
     * 队列为空 
     * @return 
     */  
    public boolean isQueueEmpty(){  
        return queue.isEmpty();   
    }  
}
