package com.dravelin.common.render.types
