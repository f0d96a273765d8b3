package com.ixvotia.view_interfaces;

/**
 * view层接口
 * 每个页面的view继承这个接口
 */
public interface IViewInterface {
}
