/**
 * Marks the remoteservice package with AdvancedFeignClient, naming the remote service dayu-web.
 */
@AdvancedFeignClient("dayu-web")
package cn.com.talrevex.dayu.api.remoteservice;

import cn.com.talrevex.boot.netflix.feign.AdvancedFeignClient;
