package com.fenteno.web.domain.new_arch.entities

/**
 * Маркерный интерфейс для сущностей контактов
 */
interface IContactEntity
