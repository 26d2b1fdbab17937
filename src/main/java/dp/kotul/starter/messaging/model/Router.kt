package dp.kotul.starter.messaging.model

import java.util.function.Consumer

//описание маршрута: ключ, тип сообщения и его обработчик
data class Router<T : BaseMessage>(
    //ключ маршрутизации
    val routingKey: String,
    //тип сообщения
    val type: Class<T>,
    //обработчик события
    val consumer: Consumer<T>
)
